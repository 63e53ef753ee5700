/*
 * Same body as the sector MP3 request, with sound type P and file name F, but sent as packet 45.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Root;

@Root(name = "D")
public class TConcreteSectorMP3RequestModel extends TSectorSoundsMP3RequestModel {

    @Override
    public void setSectorMP3FileName(String sectorMP3FileName) {
        super.setSectorMP3FileName(sectorMP3FileName);
    }

    public TConcreteSectorMP3RequestModel() {
        super(45);
    }
}
