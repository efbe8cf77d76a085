// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge): the way a native method hands its result back to the page.
package wendu.dsbridge;

/**
 * DSBridge's interface also has complete() and setProgressData.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
