/*
 * Two hooks that BleCommandSender runs, in order, on each block of received data.
 */
package ble.command;

import java.util.ArrayList;

/**
 * 命令回调
 */
public interface CommandCallback {

    void handleCommand(ArrayList<Integer> args);

    void handleReply(ArrayList<Integer> reply);


}
