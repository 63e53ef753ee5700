/*
 * Stores one Wire protobuf message per subclass in the app's private files directory. write
 * encodes the whole message into the file named by getFileName, and load decodes that file back
 * through getProtoAdapter. Both methods catch IOException and only print the stack trace, so a
 * caller never sees a failure, and load returns null when it could not read.
 */
package dlux.com.evos.storage;

import android.content.Context;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractFileStorage<T extends Message> {
    public void write(Context context, T object) {
        OutputStream os = null;
        try {
            // MODE_PRIVATE without MODE_APPEND truncates any earlier file, so each write replaces
            // the stored message instead of adding to it.
            os = new BufferedOutputStream(context.openFileOutput(getFileName(), Context.MODE_PRIVATE));
            object.encode(os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(os != null) {
                    // Closing the buffered stream flushes its buffer; if this were skipped, the
                    // last encoded bytes could never reach the file.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public T load(Context context) {
        FileInputStream is = null;
        T item = null;

        try {
            File file = new File(context.getFilesDir(), getFileName());
            // A missing file gives null without attempting a read.
            if (file.exists()) {
                is = context.openFileInput(getFileName());
                item = getProtoAdapter().decode(is);
            } else {
                item = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * write and load must get the same name here, because it is used both under getFilesDir and by
     * openFileInput.
     */
    public abstract String getFileName();
    public abstract ProtoAdapter<T> getProtoAdapter();
}
