// Part of the backend's stand-in server (see StandInServer).

class AgentApi {
    static void register() {
    }
}
