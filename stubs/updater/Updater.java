package updater;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stand-in for updater.jar, the separate program that the launcher, the client and UpdateNotifier
 * start as "java -jar updater.jar <program> <mode>" in the working folder. It puts
 * <name>_new.jar in place of <name>.jar when there is one, then starts the program: a jar with
 * java -jar, any other file (.bat, .exe) itself. The executor's start modes skip_update and
 * clear_update are passed on to the program; delete_clear_update first deletes clear_update.adm.
 * Each start is recorded in updater.log.
 */
public class Updater
{
    public static void main(String[] args) throws IOException, InterruptedException
    {
        String program = args[0];
        String mode = args.length > 1 ? args[1] : "empty";
        Thread.sleep(500); // the caller exits right after starting us

        if (mode.equals("delete_clear_update"))
        {
            new File("clear_update.adm").delete();
        }
        ArrayList<String> cmd = new ArrayList<>();
        File file = new File(program);
        if (program.toLowerCase().endsWith(".jar"))
        {
            File new_jar = new File(program.substring(0, program.length() - 4) + "_new.jar");
            if (new_jar.exists())
            {
                Files.move(new_jar.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            cmd.add("-jar");
            cmd.add(program);
        }
        else
        {
            file.setExecutable(true); // a downloaded file comes without the executable bit
            cmd.add(file.getAbsolutePath());
        }
        if (mode.equals("skip_update") || mode.equals("clear_update"))
        {
            cmd.add(mode);
        }
        try (FileWriter log = new FileWriter("updater.log", true))
        {
            log.write(new Date() + "  " + String.join(" ", cmd) + "\n");
        }
        new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }
}
