/*
 * Declares a single callback that takes a text payload to be sent.
 */
package com.renbevia.networker.utils.interfaces;

public interface DataSender {
    void sendData(String data);
}
