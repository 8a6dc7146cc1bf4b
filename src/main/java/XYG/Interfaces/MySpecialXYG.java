package XYG.Interfaces;

import java.util.ArrayList;

/**
 * The special graph of body 2 (Failures, Materials or Events): takes the failures or materials
 * reply.
 */
public interface MySpecialXYG
{
    public void setDataSet(ArrayList<Object> in_rs);
}
