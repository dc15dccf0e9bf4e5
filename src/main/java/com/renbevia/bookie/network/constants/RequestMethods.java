/*
 * Pairs each request constant with the method string sent to the server. toString and equalsName
 * work on that string, not on the constant's own name.
 */
package com.renbevia.bookie.network.constants;

public enum RequestMethods {

    SignIn("signIn"),
    Registration("registration"),
    SignOut("signOut"),
    SetVerified("setVerified"),
    GetGooglePlusUrl("getGooglePlusUrl"),
    SignInWithGooglePlus("signInWithGooglePlus"),
    SendForgotPasswordCode("sendForgotPasswordCode"),
    ForgotPassword("forgotPassword"),
    ResendVerificationCode("resendVerificationCode"),
    UpdateUserInfo("updateUserInfo"),
    GetSportsList("getSportsList"),
    CreateSport("createSport"),
    GetMarketList("getMarketList"),
    GetMarketFields("getMarketFields"),
    CreateMarket("createMarket"),
    DeleteMarket("deleteMarket"),
    CreateEvent("createEvent"),
    CheckGameInfo("checkGameInfo"),
    GetMarketListForSport("getMarketListForSport"),
    GetAllMarkets("getAllMarkets"),
    CreateOrUpdateGame("createOrUpdateGame"),
    /**
     * Wire strings do not always echo the constant name: TutorialInfo sends getBeforeLoginText,
     * CountryList sends getCountryList, and DenyBets sends the singular denyBet. Look the string
     * up here rather than deriving it from the constant.
     */
    TutorialInfo("getBeforeLoginText"),
    CountryList("getCountryList"),
    CongratulationText("getCongratulationText"),
    GetTermsAndCondText("getTermsAndCondText"),
    GetPrivacyPolicyText("getPrivacyPolicy"),
    CheckForgotPasswordCode("checkForgotPasswordCode"),
    GetGameList("getGameList"),
    GetBetList("getBetList"),
    GetOpenBets("getOpenBets"),
    GetMyBets("getMyBets"),
    GetInvitedGames("getInvitedGames"),
    GetGameListWIthTotalInfo("getGameListWithTotalInfo"),
    DoBet("doBet"),
    AcceptBet("acceptBet"),
    DenyBets("denyBet"),
    GetFieldsForResult("getFieldsForResult"),
    GetGameResultPerBet("getGameResultPerBet"),
    GetGameBetInfo("getGameBetInfo"),
    MarkAsUsed("markAsUsed"),
    CreateResult("createResult"),
    GetUserListForInvitation("getUserListForInvitation"),
    InviteToGame("inviteToGame"),
    GetUserListInvitedToGame("getUserListInvitedToGame"),
    GetBetInfo("getBetInfo"),
    UpdateUserCoordinates("updateUserCoordinates"),
    DeleteGame("deleteGame"),
    SignInWithFb("signInWithFb"),
    ChangeLanguage("changeLanguage"),
    GetLanguages("getLanguages"),
    CheckUser("checkUser");

    private final String name;

    RequestMethods(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match against the wire string, and a null argument gives false instead
     * of throwing. For example, TutorialInfo.equalsName("getBeforeLoginText") is true, but
     * TutorialInfo.equalsName("TutorialInfo") is false.
     */
    public boolean equalsName(String otherName) {
        return (otherName != null && name.equals(otherName));
    }

    /**
     * Returns the wire string, not the constant name, so string concatenation yields the server
     * method; use name() when the constant name is needed.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
