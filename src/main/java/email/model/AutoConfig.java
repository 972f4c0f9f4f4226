package email.model;

import java.util.List;

import serialization.Exposed;
import serialization.JsonName;

public class AutoConfig {

    /**
     * Mapped to the JSON key "provider"; starts null.
     */
    @Exposed
    @JsonName("provider")
    public List<Provider> providers = null;

    public List<Provider> getProviders() {
        return providers;
    }

    /**
     * Inner, not static, so each Provider holds a reference to its AutoConfig.
     */
    public class Provider {

        @JsonName("domain-match")
        @Exposed
        public List<String> domainMatches;

        public String getHost() {
            throw null;
        }

        public String getProtocol() {
            throw null;
        }

        public int getPort() {
            throw null;
        }
    }
}
