// Stand-in for Google datatransport (not available): b3.TransportRequest = TransportContext, naming the backend an event goes to.
package b3;

public final class TransportRequest {
    private final String backendName;

    public TransportRequest(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
