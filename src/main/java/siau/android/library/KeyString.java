/*
 * Holds string constants shared across the app, plus two mutable static fields. Most fields are
 * final constants whose values are compared as exact, case-sensitive strings, so editing a value
 * changes what any code comparing against it will match, while renaming a field does not. The two
 * non-final fields, key and token, are static, so every class reading them sees the same value,
 * and any reassignment is seen by all readers.
 */
package siau.android.library;

public class KeyString {

    /**
     * Not final, so any class may reassign it at runtime, and the new value then replaces this one
     * for every reader of the class.
     */
    public static String key = "com.torvozo.Sevenbubble";
    public static String token = "";


    public static final String hasFirstUpLoad = "hasFirstUpLoad";

    /**
     * Compared as an exact string, so the same text must be used wherever this channel name is
     * registered and looked up.
     */
    public static final String  flutterBridge = "plugins.sevenBubble.com/shcommunity";     //flutter与原生沟通的桥梁
    public static final String  refreshMainDevice = "refreshMainDevice";            //重新更改mainDevice

    public static final String avatar = "avatar";
    public static final String passwordChange = "passwordChange";
    public static final String getWeightWithBaby = "getWeightWithBaby";
    public static final String wxLogin = "wxLogin???";
    public static final String createSelfFamily = "createSelfFamily";
    public static final String scanQRCode = "scanQRCode";
    public static final String quitFamily = "quitFamily";
    public static final String becomeCreator = "becomeCreator";


    public static final String showToast = "showToast";
    public static final String GetHttpParams = "GetHttpParams";
    public static final String OnePointHappen = "OnePointHappen";
    public static final String ToBackVC = "ToBackVC";
    public static final String GetMyPageParams = "GetMyPageParams";
    public static final String H5Type = "H5Type";
    public static final String WXChatShare = "WXChatShare";
    public static final String WXFriendShare = "WXFriendShare";
    public static final String InputPage_TypeQAAsk = "InputPage_TypeQAAsk";


    public static final String scheme = "scheme";
    public static final String share = "share";
    public static final String GetBaseInfo = "GetBaseInfo";
    public static final String userIdentity = "userIdentity";
    public static final String userAlias = "userAlias";
    public static final String id = "id";
    public static final String type = "type";
    public static final String route = "route";
    public static final String data = "data";
    public static final String nickName = "nickName";
    public static final String sex = "sex";
    /**
     * Named cla because class is a reserved word in Java and cannot be used as a field name; the
     * stored value is still the word class.
     */
    public static final String cla = "class";
    public static final String birthday = "birthday";
    public static final String isMainTop = "isMainTop";
    public static final String dataType = "dataType";
    public static final String identityType = "identityType";
    public static final String initial_route = "initial_route";
    public static final String flutterview_render_mode = "flutterview_render_mode";
    public static final String loginType = "loginType";
    /**
     * The field name and the value differ: the stored text is notFirstOpen, and that text is what
     * any comparison or saved entry actually uses.
     */
    public static final String notFirst = "notFirstOpen";
    public static final String childId = "childId";
    public static final String url = "url";
    public static final String community = "community";
    public static final String link = "link";
    public static final String SetTitleWhiteAndTextBlank = "SetTitleWhiteAndTextBlank";
    public static final String SetTitleTransAndTextBlank = "SetTitleTransAndTextBlank";
    public static final String SetTitleBlankAndTextWhite = "SetTitleBlankAndTextWhite";
    public static final String SetTitleTransAndTextWhite = "SetTitleTransAndTextWhite";
    public static final String isUpdateShow = "isUpdateShow";
    /**
     * The value starts with a capital J unlike the field name, and since string matching is
     * case-sensitive only the capitalized form matches.
     */
    public static final String jumpToTaoBao = "JumpToTaoBao";
    public static final String WebView = "WebView";
    public static final String pushMessage = "pushMessage";
    public static final String HotTopicDetailPage = "HotTopicDetailPage";
    public static final String VideoDetailPage= "VideoDetailPage";
    public static final String ArticleDetailPage = "ArticleDetailPage";
    public static final String QuestionAnswerDetailPage = "QuestionAnswerDetailPage";
    public static final String SearchPage = "SearchPage";
    public static final String MyPage = "MyPage";
}
