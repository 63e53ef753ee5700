/*
 * Base class for the background tasks. It runs runInBackground on a new thread and, if that
 * returns a Message, passes it to runInParent on the thread whose Looper the Handler bound to at
 * construction. execute starts the thread, so each instance can run only once.
 */
package dlux.com.evos.taximeter.test.async;

import android.os.Handler;
import android.os.Message;

public abstract class Async {

    public Handler handler;
    public Thread thread;

    public Async() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                runInParent(msg);
            }
        };

        thread = new Thread(()->{
            Message msg = runInBackground();
            if(msg != null) {
                handler.sendMessage(msg);
            }
        });
    }

    public abstract Message runInBackground();

    public abstract void runInParent(Message msg);

    public void execute(){
        if(thread != null) {
            thread.start();
        }
    }
}
