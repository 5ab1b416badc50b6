package cm.esplanet.walk.entity;

/**
 * Sticky event with the height, in pixels, that the fragments give their title bars.
 */
public class HightEntity {
    private final int hight;

    public HightEntity(int hight) {
        this.hight = hight;
    }

    public int getHight() {
        return hight;
    }
}
