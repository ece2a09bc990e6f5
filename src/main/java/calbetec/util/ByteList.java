/*
 * An ArrayList of byte arrays that flattens its chunks, in list order, into one array. For
 * example, [{1,2},{3}] gives {1,2,3}, and an empty list gives a zero-length array.
 */
package calbetec.util;

import java.util.ArrayList;
import java.util.List;

public class ByteList extends ArrayList<byte[]> {

    public byte[] toByteArray(){
        List<Byte> byteList = new ArrayList<Byte>();
        for (int i = 0; i < size(); i++) {
            for (int j = 0; j < get(i).length; j++) {
                byteList.add(get(i)[j]);
            }
        }
        byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = byteList.get(i);
        }
        return bytes;
    }

}
