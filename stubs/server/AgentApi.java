// Part of the backend's stand-in server (see StandInServer).

class AgentApi {
    static void register() {
    }

    /** A new user has registered under user.referrerId: place them in the referral tree. */
    static void joined(State.User user) {
    }
}
