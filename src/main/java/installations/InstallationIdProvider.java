package installations;

import com.google.firebase.installations.f_2;

import f4.h_2;

/**
 * Both lookups return tasks, so results arrive only after completion.
 */
public interface InstallationIdProvider {
    public h_2<String> getId();

    public h_2<f_2> getToken(boolean forceRefresh);
}
