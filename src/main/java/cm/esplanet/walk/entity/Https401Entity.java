package cm.esplanet.walk.entity;

/**
 * Event posted when the server answers HTTP 401: the stored token is no longer valid.
 */
public class Https401Entity {
    private final boolean tokenMiss;

    public Https401Entity(boolean tokenMiss) {
        this.tokenMiss = tokenMiss;
    }

    public boolean isTokenMiss() {
        return tokenMiss;
    }
}
