package wehavecookies56.bonfires;

/** Stand-in for the Bonfires mod's main class: its config, of which the project reads the discovery-mode flag. */
public final class Bonfires {
    public static final Config CONFIG = new Config();

    public static final class Config {
        public final Common common = new Common();
    }

    public static final class Common {
        /** Stand-in only: the flag, as the server's config file sets it. */
        public boolean discoveryMode;

        public boolean bonfireDiscoveryMode() {
            return discoveryMode;
        }
    }
}
