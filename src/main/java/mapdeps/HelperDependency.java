package mapdeps;

/** What the map page's error helper is given: the text it shows when a request fails without a message. */
public class HelperDependency {
    /**
     * MapActivityHelper shows this only when the error carries no message of its own.
     */
    public final String fallbackMessage = "请求失败，请稍后再试";
}
