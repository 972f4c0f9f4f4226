/*
 * Loads email provider settings from the providers.json asset and finds the provider whose domain
 * patterns match an address. getInstance creates the shared registry on its first call, which
 * reads and parses the JSON with Gson; later calls return that same object and its providers list.
 */
package accountdb;

import com.google.gson.Gson;
import com.welrilia.email.BaseApplication;

import app.helpers.FileUtils;
import email.model.AutoConfig;
import email.model.ProviderDefaults;

import java.io.IOException;
import java.util.List;

public class ProviderRegistry {

    public static ProviderRegistry instance;
    public List<AutoConfig.Provider> providers = null;

    public ProviderRegistry() {
        String json;
        try {
            json = FileUtils.readAsset(BaseApplication.getAppContext(), "providers.json");
        } catch (IOException e) {
            // If the asset can't be read, Gson parses ProviderDefaults.EMPTY_JSON instead, so the
            // constructor still has text to work with.
            json = ProviderDefaults.EMPTY_JSON;
            e.printStackTrace();
        }
        AutoConfig config = new Gson().fromJson(json, AutoConfig.class);
        providers = config.getProviders();
    }

    public static ProviderRegistry getInstance() {
        if (instance == null) {
            instance = new ProviderRegistry();
        }
        return instance;
    }

    public AutoConfig.Provider findProvider(String userName) {
        String domain = userName.substring(userName.indexOf("@") + 1);

        for (int i = 0; i < providers.size(); i++) {
            AutoConfig.Provider provider = providers.get(i);
            // Providers without patterns can never match and are passed over.
            if (provider.domainMatches == null) {
                continue;
            }
            for (int j = 0; j < provider.domainMatches.size(); j++) {
                // The pattern is applied as a regex that must match the whole domain. The first
                // provider in list order wins, and null means no match.
                String regex = provider.domainMatches.get(j);

                if (domain.matches(regex)) {
                    return provider;
                }
            }
        }
        return null;
    }
}
