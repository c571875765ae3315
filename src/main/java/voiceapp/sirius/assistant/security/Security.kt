/*
 * Checks a Base64 signature over signedData against a Base64 X.509 public key, with algorithms
 * named in LocalConfig. Empty signedData, or any exception such as bad Base64 or a malformed key,
 * gives false.
 */
package voiceapp.sirius.assistant.security

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import voiceapp.sirius.assistant.config.LocalConfig

fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean = try {
    val key = KeyFactory.getInstance(LocalConfig.SECURITY_KEY_ALGORITHM)
        .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
    signedData.isNotEmpty() && Signature.getInstance(LocalConfig.SECURITY_SIGNATURE_ALGORITHM).run {
        initVerify(key)
        update(signedData.toByteArray())
        verify(Base64.decode(signature, Base64.DEFAULT))
    }
} catch (e: Exception) {
    false
}
