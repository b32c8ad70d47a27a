// Stands in for the AI scale SDK's task that handles a message received over its TCP link: it only logs the message.
package task;

import android.util.Log;

import com.minevo.wmpos.socket.event.DataReceivedEvent;

public class DataReceivedTask implements Runnable {
    private final DataReceivedEvent event;

    public DataReceivedTask(DataReceivedEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        Log.d("DataReceivedTask", "connection " + event.getConnectionId() + ": " + event.getData());
    }
}
