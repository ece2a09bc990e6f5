package ble;

import calbetec.util.Logger;

/**
 * 数据封包规则
 * */
public class PacketUtil {

    /**
     * Shared by all packets; setPacketLength changes it for every later build.
     */
    public static int packetLength = 18;

    /**
     * 返回封包长度
     * */
    public static int getPacketLength() { return packetLength; }

    /**
     * 构建封包内容
     * @param type 类型
     * @param content 数据
     * */
    public static byte[] buildPacket(byte type, byte[] content) {
        return buildPacketWithFlag(type,content,false);
    }

    /**
     * 构建封包内容，末字节为校验和
     * @param type 类型
     * @param content 数据
     * @param defaultSetting 标记
     * */
    public static byte[] buildPacketWithFlag(byte type, byte[] content,boolean defaultSetting) {
        // Layout: 0xAA, type, content length, content from offset 3, and a checksum in the last
        // byte. With 18 bytes only 14 content bytes survive, because the checksum overwrites
        // offset 17.
        byte[] packet = new byte[packetLength];
        packet[0] = (byte)0xAA;
        packet[1] = type;
        //数据长度，数据从偏移3开始
        packet[2] = (byte)content.length;
        // Empty content leaves the length byte 0 and the body zero-filled. Null content throws at
        // content.length above.
        if (content.length != 0) {
            for (int i = 0, j = 3; j < packet.length; ++i, ++j) {
                packet[j] = content[i];
                if ((i + 1) == content.length) { break; }
            }
        }
        // Byte addition wraps modulo 256. Example: AA 01 01 05 followed by zeros sums to 0xB1.
        byte sum = 0;
        for(int i = 0;i < packet.length - 1;i++){
            sum += packet[i];
        }
        packet[packetLength - 1] = sum;
        return packet;
    }

    /**
     * 带标记的封装
     * @param type 类型
     * @param content 数据
     * */
    public static byte[] buildFlaggedPacket(byte type,byte[] content){
        return buildPacketWithFlag(type,content,true);
    }

    /**
     * 设置包长
     * @param packetLength 包长
     * */
    public static void setPacketLength(int packetLength){
        PacketUtil.packetLength = packetLength;
        Logger.logMessage("设置协议包:"+packetLength);
    }
}
