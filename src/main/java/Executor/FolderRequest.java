/*
 * Holds a folder request string together with its folder; both are set once in the constructor and
 * are only read afterwards.
 */
package Executor;

public class FolderRequest
{
    private String folderRequestString;
    private String folder;

    public FolderRequest(String folderRequestString, String folder)
    {
        this.folderRequestString = folderRequestString;
        this.folder = folder;
    }

    public String getFolder()
    {
        return folder;
    }

    public String getFolderRequestString()
    {
        return folderRequestString;
    }

}
