// Stand-in for the cameras: answers each datagram with "SN 1" per SN given.
package device;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class CameraStandIn {
  public static void main(String[] sns) throws Exception {
    DatagramSocket socket = new DatagramSocket(34567);
    byte[] buffer = new byte[1024];
    while (true) {
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      socket.receive(packet);
      String text = new String(buffer, 0, packet.getLength(), "UTF-8");
      if (text.startsWith("S:")) System.out.println("SSID " + text.substring(2, text.indexOf("P:")));
      for (String sn : sns) {
        byte[] answer = (sn + " 1").getBytes("UTF-8");
        socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
      }
    }
  }
}
