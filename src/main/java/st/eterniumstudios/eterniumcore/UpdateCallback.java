/*
 * Receives the outcome of an update check, including both version strings.
 */
package st.eterniumstudios.eterniumcore;

public interface UpdateCallback {
    void onUpdateCheckComplete(boolean updateAvailable, String latestVersion, String currentVersion);
}
