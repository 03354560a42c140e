// Part of the backend's stand-in server (see StandInServer).

class AccountApi {
    static void register() {
    }
}
