package cm.esplanet.walk.entity;

/**
 * Body of the request that sets the daily targets: steps, distance and calories.
 */
public class SetTempEntity {
    private final int userSteps;
    private final int distance;
    private final int calorie;

    public SetTempEntity(int userSteps, int distance, int calorie) {
        this.userSteps = userSteps;
        this.distance = distance;
        this.calorie = calorie;
    }
}
