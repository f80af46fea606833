/*
 * Lets Android keystore code run in JVM tests by registering a JCA provider named AndroidKeyStore,
 * which offers a KeyStore and an AES KeyGenerator. Both use one synchronized map from alias to
 * key. The generator puts each new key under its spec's alias, and the store reads, lists and
 * deletes entries in that same map. Nothing is written to disk, so the keys last only as long as
 * the JVM and are shared by every test in it.
 */
package testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Robolectric has no "AndroidKeyStore": this in-memory provider of that name lets the app's
 * EncryptedSharedPreferences (AppSettingsStore) open in tests. Keys are plain AES keys kept by alias.
 */
object TestKeyStore {
    /**
     * Lives on the object rather than on Store, so every KeyStore instance sees the same entries.
     */
    private val keys = Collections.synchronizedMap(mutableMapOf<String, Key>())

    /**
     * The check by name makes repeated calls harmless, so each test class and SignedInBackend can
     * call this.
     */
    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    class KeyStoreProvider : Provider("AndroidKeyStore", 1.0, "in-memory keystore for tests") {
        init {
            // Maps the JCA type names to the Spi classes, which the JCA creates by class name.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        /**
         * Only key entries are kept. The password and certificate chain are ignored.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * The aliases are copied into a list, so keys added later do not change an enumeration
         * that was already returned.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * Loading and storing do nothing, because the map is the store's only state.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) {}
        /**
         * Only a KeyGenParameterSpec is accepted here. Any other spec type fails the cast.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey {
            // Requires the spec-taking `init` to have run first; otherwise `spec` is null and this
            // throws.
            val spec = spec!!
            // A size of zero or less, as in a spec that sets none, falls back to 256 bits. A spec
            // asking for 128 gets 128.
            val key = KeyGenerator.getInstance("AES").apply { init(if (spec.keySize > 0) spec.keySize else 256) }.generateKey()
            // Keeping the key under the alias is what lets `Store.engineGetKey` return it later.
            keys[spec.keystoreAlias] = key
            return key
        }
    }
}
