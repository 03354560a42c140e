// Part of the backend's stand-in server (see StandInServer).

class ShopApi {
    static void register() {
    }

    /** How many of the user's orders are in the given state (pending, accepted, shipped, finished), for getuserinfo. */
    static int orderCount(State.User user, String state) {
        return 0;
    }

    /** How many goods ("goods") or stores ("store") the user has collected, for getuserinfo. */
    static int favouriteCount(State.User user, String type) {
        return 0;
    }
}
