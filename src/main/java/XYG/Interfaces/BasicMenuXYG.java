package XYG.Interfaces;

/**
 * What the graph's popup menu asks of its XYG: a manual request of N batches for a recipe and the
 * default N for the current recipe.
 */
public interface BasicMenuXYG
{
    public void processGetStatsAndFailuresManualRequest(String recipe, int ammountOfRecord);

    public void setDefaultAmmountOfBatchesToBeShownForCurrRecipe(int ammountOfRecord);

    public String getActualRecipe();
}
