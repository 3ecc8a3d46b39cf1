// Stand-in for the Firebase Realtime Database (service not available): RepoInfo, the host and namespace of one database.
package com.google.firebase.database.core;

public final class RepoInfo {
    public final String host;
    public final String namespace;
    public final boolean secure;

    public RepoInfo(String host, String namespace, boolean secure) {
        this.host = host;
        this.namespace = namespace;
        this.secure = secure;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RepoInfo)) {
            return false;
        }
        RepoInfo other = (RepoInfo) o;
        return other.secure == secure && other.host.equals(host) && other.namespace.equals(namespace);
    }

    @Override
    public int hashCode() {
        return (host.hashCode() * 31 + namespace.hashCode()) * 31 + (secure ? 1 : 0);
    }

    @Override
    public String toString() {
        return (secure ? "https://" : "http://") + host;
    }
}
