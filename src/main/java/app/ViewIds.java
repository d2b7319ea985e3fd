/*
 * Gives screens one place to take view ids from: each constant holds the int of the R.id field
 * with the same name, so a lookup through either one finds the same view. The class holds nothing
 * but these static ids.
 */
package app;

import com.valnerix.yjw.futuresguess.R;

/**
 * The view ids that the screens look up, equal to R.id's.
 */
public final class ViewIds {
    /**
     * The private constructor means nothing creates an instance; callers only read the static
     * fields.
     */
    private ViewIds() {
    }

    /**
     * Names are copied from R.id unchanged, prefixes included, so a constant can be matched to its
     * layout view by name alone. If a view id is renamed or removed in a layout, the matching line
     * here stops compiling until it is changed too.
     */
    public static final int et_searchContent = R.id.et_searchContent;
    public static final int et_userLoginPassword = R.id.et_userLoginPassword;
    public static final int et_userLoginPhone = R.id.et_userLoginPhone;
    public static final int et_userRegisteredPassword = R.id.et_userRegisteredPassword;
    public static final int et_userRegisteredPhone = R.id.et_userRegisteredPhone;
    public static final int et_userRegisteredRecommend = R.id.et_userRegisteredRecommend;
    public static final int et_userRegisteredVerification = R.id.et_userRegisteredVerification;
    public static final int fl_pointsGuessingPreviousResults = R.id.fl_pointsGuessingPreviousResults;
    public static final int qmabtn_userRegisteredSendVerification = R.id.qmabtn_userRegisteredSendVerification;
    public static final int qmabtn_userRegisteredStart = R.id.qmabtn_userRegisteredStart;
    public static final int qmaibtn_forumReplyRelease = R.id.qmaibtn_forumReplyRelease;
    public static final int qmaibtn_homeJumpPointsInvitation = R.id.qmaibtn_homeJumpPointsInvitation;
    public static final int qmaibtn_pointsGuessingBottomPurchase = R.id.qmaibtn_pointsGuessingBottomPurchase;
    public static final int qmaibtn_pointsGuessingTopPurchase = R.id.qmaibtn_pointsGuessingTopPurchase;
    public static final int qmatv_homeCZX = R.id.qmatv_homeCZX;
    public static final int qmatv_homeHotspot = R.id.qmatv_homeHotspot;
    public static final int qmatv_homeJumpSearch = R.id.qmatv_homeJumpSearch;
    public static final int qmatv_homeMNCP = R.id.qmatv_homeMNCP;
    public static final int qmatv_homeQuotationMore = R.id.qmatv_homeQuotationMore;
    public static final int qmatv_homeYQYL = R.id.qmatv_homeYQYL;
    public static final int qmatv_minaSetting = R.id.qmatv_minaSetting;
    public static final int qmatv_pointsGuessingBottomJumpQuotationInfo = R.id.qmatv_pointsGuessingBottomJumpQuotationInfo;
    public static final int qmatv_pointsGuessingRule = R.id.qmatv_pointsGuessingRule;
    public static final int qmatv_pointsGuessingTopJumpQuotationInfo = R.id.qmatv_pointsGuessingTopJumpQuotationInfo;
    public static final int qmglv_settingContent = R.id.qmglv_settingContent;
    public static final int qmglv_userInfoBox = R.id.qmglv_userInfoBox;
    public static final int qmpb_pointsGuessingBottomSupportSchedule = R.id.qmpb_pointsGuessingBottomSupportSchedule;
    public static final int qmpb_pointsGuessingTopSupportSchedule = R.id.qmpb_pointsGuessingTopSupportSchedule;
    public static final int qmrbtn_profitPointsSC = R.id.qmrbtn_profitPointsSC;
    public static final int qmrbtn_profitPointsZ = R.id.qmrbtn_profitPointsZ;
    public static final int qmts_findTab = R.id.qmts_findTab;
    public static final int qmvp_findTabContent = R.id.qmvp_findTabContent;
    public static final int qts_mainTab = R.id.qts_mainTab;
    public static final int qvp_mainTabContent = R.id.qvp_mainTabContent;
    public static final int rv_homeQuotationList = R.id.rv_homeQuotationList;
    /**
     * HotspotTabFragment finds its list through this id and its refresh layout through
     * srl_listLoad. Both sit in the include_load_list layout that it inflates, so that layout must
     * keep both ids.
     */
    public static final int rv_listContent = R.id.rv_listContent;
    public static final int srl_listLoad = R.id.srl_listLoad;
    public static final int srl_profitLoad = R.id.srl_profitLoad;
    public static final int srl_webLoad = R.id.srl_webLoad;
    /**
     * DetailRouter looks up topBar and wv_webContent through R.id directly. Since these constants
     * equal those R.id values, either way of writing the lookup returns the same view.
     */
    public static final int topBar = R.id.topBar;
    public static final int tv_minaUserName = R.id.tv_minaUserName;
    public static final int tv_minaUserNameHint = R.id.tv_minaUserNameHint;
    public static final int tv_pointsGuessingBottomQuotationName = R.id.tv_pointsGuessingBottomQuotationName;
    public static final int tv_pointsGuessingBottomSupport = R.id.tv_pointsGuessingBottomSupport;
    public static final int tv_pointsGuessingTopQuotationName = R.id.tv_pointsGuessingTopQuotationName;
    public static final int tv_pointsGuessingTopSupport = R.id.tv_pointsGuessingTopSupport;
    public static final int tv_profitBZLJSRNum = R.id.tv_profitBZLJSRNum;
    public static final int tv_profitCPRWJLNum = R.id.tv_profitCPRWJLNum;
    public static final int tv_profitHYYQSRNum = R.id.tv_profitHYYQSRNum;
    public static final int tv_profitJCSHSRNum = R.id.tv_profitJCSHSRNum;
    public static final int tv_profitPointsKYNum = R.id.tv_profitPointsKYNum;
    public static final int tv_profitPointsWJXNum = R.id.tv_profitPointsWJXNum;
    public static final int tv_profitPointsXZNum = R.id.tv_profitPointsXZNum;
    public static final int wv_webContent = R.id.wv_webContent;
}
