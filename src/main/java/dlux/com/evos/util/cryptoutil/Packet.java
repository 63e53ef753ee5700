/*
 * Abstract carrier pairing a list of VariantClass values with an optional new key for a crypto
 * block; the one-argument constructor leaves that key null.
 */
package dlux.com.evos.util.cryptoutil;

import dlux.com.evos.crypto.utils.VariantClass;

import java.util.List;

public abstract class Packet {

    public final List<VariantClass> variantClasses;
    public final byte[] newKeyForCryptoBlock;

    public Packet(final List<VariantClass> variantClasses) {
        this(variantClasses, null);
    }

    public Packet(final List<VariantClass> variantClasses, final byte[] newKeyForCryptoBlock){
        this.variantClasses = variantClasses;
        this.newKeyForCryptoBlock = newKeyForCryptoBlock;
    }

    public byte[] getNewKeyForCryptoBlock() {
        return newKeyForCryptoBlock;
    }

    public List<VariantClass> getVariantClasses() {
        return variantClasses;
    }
}
