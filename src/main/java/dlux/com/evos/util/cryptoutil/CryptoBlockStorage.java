/*
 * Holds the key material and connection details for one encrypted session and builds the login
 * payload from them. setMTData decodes the Base64 text into MTDataBytes and getInfoFromSocket
 * records both endpoints. createKeysAndCryptoBlocks then builds the encryptor from MTDataBytes,
 * generates a fresh decryption key, builds the decryptor from that key and packs the login list.
 * Both setters are meant to run first: otherwise the encryptor is parsed from the default empty
 * array and the endpoints read as null. flushKeysAndCryptoblocks clears the key state, while
 * protocolVersion is static and shared by every instance.
 */
package dlux.com.evos.util.cryptoutil;

import dlux.com.evos.crypto.utils.DynamicCryptoClass;
import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.model.impl.common.Base64;
import dlux.com.evos.network.NetworkSettings;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;

public class CryptoBlockStorage {
    public String mtData; //Base64-encoded MT data

    public byte[] MTDataBytes = new byte[0];
    public byte[] decryptionKey = new byte[0];

    public DynamicCryptoClass cryptoblockEncryptor;
    public DynamicCryptoClass cryptoblockDecryptor;

    public String localIPAddress;
    public int localPort;
    public String remoteIPAddressAndPort;

    public ArrayList<VariantClass> loginVariantClasses;

    public static int protocolVersion;

    public String[] supportedVersions;

    /**
     * Wraps the order number as a one-element int array in a single VariantClass tagged 16, in a
     * new list on every call.
     */
    public static ArrayList<VariantClass> getListForOrderAccepting(int orderNumber) {
        int[] dataInt = {orderNumber};
        VariantClass variantClass = new VariantClass(dataInt);
        variantClass.setTag(16);
        ArrayList<VariantClass> arrayListVal = new ArrayList<>();
        arrayListVal.add(variantClass);
        return arrayListVal;
    }

    public static int getProtocol() {
        return protocolVersion;
    }

    /**
     * Fills loginVariantClasses in a fixed order: local "address:port" tagged 16, remote endpoint
     * tagged 17, decryptionKey tagged 0, login as a one-element int array tagged 18, then password
     * tagged 19. It reads the endpoint fields and the newly generated key, so it runs only at the
     * end of createKeysAndCryptoBlocks.
     */
    private void serializeDataForLoginNetModel(NetworkSettings networkSettings){
        loginVariantClasses = new ArrayList<VariantClass>();
        VariantClass tempVariantClass;

        tempVariantClass = new VariantClass(localIPAddress + ":" + localPort);
        tempVariantClass.setTag(16);
        loginVariantClasses.add(tempVariantClass);

        tempVariantClass = new VariantClass(remoteIPAddressAndPort);
        tempVariantClass.setTag(17);
        loginVariantClasses.add(tempVariantClass);

        tempVariantClass = new VariantClass(decryptionKey);
        tempVariantClass.setTag(0);
        loginVariantClasses.add(tempVariantClass);

        int dataInt[] = {networkSettings.getLogin()};
        tempVariantClass = new VariantClass(dataInt);
        tempVariantClass.setTag(18);
        loginVariantClasses.add(tempVariantClass);

        String password = networkSettings.getPassword();
        tempVariantClass = new VariantClass(password);
        tempVariantClass.setTag(19);
        loginVariantClasses.add(tempVariantClass);
    }

    public static void setProtocol(int protocol) {
        protocolVersion = protocol;
    }

    public void createKeysAndCryptoBlocks(NetworkSettings networkSettings) {

        //Create encryptor with GIVEN key
        try {
            cryptoblockEncryptor = DynamicCryptoClass.parseKeyData(MTDataBytes, true, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create decryptor with GENERATED key
        try {
            decryptionKey = DynamicCryptoClass.generateDynamicCryptKey(new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cryptoblockDecryptor = DynamicCryptoClass.parseKeyData(decryptionKey, false, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the decryptor step so that the login list carries the decryptionKey
        // generated just above.
        serializeDataForLoginNetModel(networkSettings);

    }

    /**
     * The endpoint fields and the static protocolVersion are kept. Because supportedVersions
     * becomes null, isNewProtocolDataCorrect then returns false before it reaches the nulled
     * MTDataBytes.
     */
    public void flushKeysAndCryptoblocks (){
        supportedVersions = null;
        mtData = null;
        MTDataBytes = null;
        cryptoblockEncryptor = null;
        decryptionKey = null;
        cryptoblockDecryptor = null;
        loginVariantClasses = null;
    }

    public DynamicCryptoClass getCryptoblockDecryptor() {
        return cryptoblockDecryptor;
    }

    public DynamicCryptoClass getCryptoblockEncryptor() {
        return cryptoblockEncryptor;
    }

    /**
     * Stores the local host address and port separately and the remote side as one "host:port"
     * string, in the forms the login list uses.
     */
    public void getInfoFromSocket(Socket socket){
        localIPAddress =  socket.getLocalAddress().getHostAddress();
        localPort = socket.getLocalPort();
        remoteIPAddressAndPort = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
    }

    public ArrayList<VariantClass> getLoginVariantClasses() {
        return loginVariantClasses;
    }

    /**
     * True only when setMTData got two non-null arguments and the decoded bytes number at least
     * 90.
     */
    public boolean isNewProtocolDataCorrect(){
        return supportedVersions != null && mtData != null && MTDataBytes.length >= 90;
    }

    /**
     * Rebuilds only the encryptor; the decryption key and decryptor are left untouched. A null
     * argument changes nothing. If parsing fails, MTDataBytes already holds the new bytes while
     * the encryptor keeps its old value.
     */
    public void resetKeyAndCryptoblockForEncryption(byte[] mobileTerminalData) {
        if (mobileTerminalData == null) return;
        MTDataBytes = mobileTerminalData;
        try {
            cryptoblockEncryptor = DynamicCryptoClass.parseKeyData(MTDataBytes, true, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMTData(String[] supportedVersions, String mTData) {
        this.supportedVersions = supportedVersions;
        this.mtData = mTData;
        // supportedVersions and mtData are stored even when null. MTDataBytes keeps its previous
        // value when mtData is null and is emptied when decoding fails.
        if (mTData == null) return;
        try {
            // getBytes with a named charset can throw UnsupportedEncodingException, which is an
            // IOException, so this catch covers it as well as decode errors.
            MTDataBytes = Base64.decode(mTData.getBytes("US-ASCII"));
        } catch (IOException e) {
            e.printStackTrace();
            MTDataBytes = new byte[0];
        }
    }


}
