// Stand-in for the app's backend (the real server can't be had): a failed request. The server
// answers it the way the app reads failures: {"status":"error","message":<message>}.
package stubserver;

public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiError(String message) {
        super(message);
    }
}
