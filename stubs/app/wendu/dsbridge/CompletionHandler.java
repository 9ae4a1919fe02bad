// Stand-in for DSBridge's CompletionHandler, which no registry serves: the interface its bridge
// hands to JsApi so a handler can return its result to the page.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(Object retValue);
}
