package cm.esplanet.walk.entity;

/**
 * Event posted when the user logs in (true) or the account is deleted (false).
 */
public class IsLoginsEntity {
    private final boolean logins;

    public IsLoginsEntity(boolean logins) {
        this.logins = logins;
    }

    public boolean isLogins() {
        return logins;
    }
}
