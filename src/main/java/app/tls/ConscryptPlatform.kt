/*
 * Implements TlsPlatform on Conscrypt: each socket operation first checks that the socket is a
 * Conscrypt socket, and otherwise returns null or leaves it untouched.
 */
package app.tls

import javax.net.ssl.SSLSocket
import od.a0_2
import okhttp3.internal.platform.a_2
import org.conscrypt.Conscrypt
import vd.d_2

class ConscryptPlatform : TlsPlatform {

    /**
     * Availability is taken as is from a_2.e.
     */
    override val isAvailable: Boolean
        get() = a_2.e

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (isConscrypt(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun isConscrypt(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<a0_2>
    ) {
        if (isConscrypt(sslSocket)) {
            // Session tickets and the hostname are set only when a hostname is given; the
            // application protocols (ALPN) are set either way.
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true)
                Conscrypt.setHostname(sslSocket, hostname)
            }
            val result = d_2.c.a(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, result)
        }
    }

    companion object {
        val instance = ConscryptPlatform()
    }
}
