/*
 * Talks to a network printer over TCP: connect opens a socket to the stored ip and port and keeps
 * its two streams, which write, read, discardPending and checkConnection use, and close releases
 * them. Before connect, write returns -2, read and discardPending return 0 and checkConnection
 * returns -1. getLocalIps finds devices by sending a UDP probe to the broadcast address of each
 * local subnet through searchDevices and collecting the addresses that answer. connect and
 * checkConnection return 0 on success and -1 on failure.
 */
package com.cydalin.port;

import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

public class WifiPrinterPort implements PrinterPort {
	private String tag = "WIFI";
	private String ip = "";
	private int port = 9100;
	private Socket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;

	public WifiPrinterPort(String ip, int port) {
		super();
		// Only logs; the values are still stored and used by connect.
		if(ip.equals("") || port==0){
			Log.e(tag, "IP is null or Port is 0");
		}
		this.ip = ip;
		this.port = port;
		// Permits everything in the calling thread's StrictMode policy, so blocking socket calls
		// from that thread are not rejected by the main-thread network check.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	/*
	 * 功能:搜索设备,结果存在devices里面
	 * 参数:
	 * devices: 设备Ip向量
	 * timeout: 搜索的超时时间
	 */
	private void searchDevices(ArrayList devices, int timeout){
		// The first count entries are seed addresses; replies are appended after them, and the
		// seeds are removed at the end if any reply arrived.
		int count = devices.size();
		try {
            // Each seed's subnet receives the same UDP datagram on port 988.
            int port = 988;
            DatagramSocket socket = new DatagramSocket();
            String msgOut = "123456" + "AT+LKSTT";
            byte[] buf = msgOut.getBytes();
            for (int i=0; i< count; ++i){
            	String tmp = (String)devices.get(i);
            	tmp = tmp.substring(0, tmp.length()-2)+ "255";
                InetAddress dest = InetAddress.getByName(tmp);
                DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, dest, port);
                socket.send(sendPacket);
            }
            byte[] buffer = new byte[128];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            boolean getpacket = false;
            long start_time = System.currentTimeMillis();
            long end_time = start_time;
            // Keeps receiving until timeout ms have passed, and after that for as long as each 100
            // ms receive still returns a packet, so a steady stream of replies extends the search.
            while(end_time-start_time < timeout || getpacket){
            	try {
					socket.setSoTimeout(100);
					socket.receive(packet);
	               String  msgIn = new String(packet.getData());
	               // Only datagrams containing "+OK=" add their sender's address, but any packet
	               // keeps the loop alive.
	               if(msgIn.indexOf("+OK=") >= 0){
	            	   devices.add(packet.getAddress().getHostAddress());
	               }
	               getpacket = true;
				} catch (IOException e) {
					e.printStackTrace();
					// A receive timeout after 100 ms lands here and lets the loop end once the
					// deadline has passed.
					getpacket = false;
				}
				end_time = System.currentTimeMillis();
            }
            // 找到设备后去掉开头的本地网段地址
            if(devices.size() > count){
            	for(int i=0; i<count; ++i){
	            	devices.remove(0);
	            }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	@Override
	public int write(byte[] data) {
		// Returns data.length on success and -2 when not connected or when the write throws.
		if(outputStream != null)
			try {
				outputStream.write(data);
			} catch (IOException e) {
				e.printStackTrace();
				return -2;
			}
		else
			return -2;
		return data.length;
	}

	/*
	 * 功能:从端口中读取指定数据
	 * 参数:
	 * buffer: 存放读取的返回值
	 * bytes_to_read: 目标读取的数据长度
	 * timeout: 操作超时时间
	 */
	@Override
	public int read(byte[] buffer, int bytes_to_read, int timeout) {
		int nread = 0;
		// A request larger than buffer is shortened, e.g. 256 bytes into a 128-byte buffer reads
		// at most 128.
		if(buffer.length < bytes_to_read){
			Log.e(tag, String.format("the Read buffer is Out of Bound[%d < %d]", buffer.length, bytes_to_read));
			bytes_to_read = buffer.length;
		}
		// Returns 0 before connect.
		if(inputStream == null)
			return nread;
		boolean read_flag = false;
		long start_time = System.currentTimeMillis();
		long end_time = start_time;
		try{
			// Polls every 20 ms and stops once bytes_to_read bytes have arrived, or after timeout
			// ms unless the last poll found data, so arriving data can run past the timeout.
			while(nread < bytes_to_read && (end_time-start_time <= timeout || read_flag)){
				try {
					Thread.currentThread().sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// available() avoids blocking; the count is capped to the bytes still wanted.
				int num_to_read = inputStream.available();
				if(num_to_read > bytes_to_read-nread){
					num_to_read = bytes_to_read-nread;
				}
				if(num_to_read > 0){
					nread += inputStream.read(buffer, nread, num_to_read);
					read_flag = true;
				}
				else{
					read_flag = false;
				}
				end_time = System.currentTimeMillis();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		// May be less than requested when time runs out; after an IOException it is what was read
		// before it.
		return nread;
	}

	@Override
	public void onEvent(int EventId, String msg) {
		
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	/*
	 * 功能: 获取本地的IP, 把最后一个字节换成10, 再在这些网段中搜索可用设备
	 * 参数:
	 * force: 该参数没使用
	 */
	@Override
	public String[] getLocalIps(boolean force) {
		ArrayList ip_list = new ArrayList();
		try {
	         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	         while (interfaces.hasMoreElements()) {
	            NetworkInterface iface = interfaces.nextElement();
	            Enumeration<InetAddress> inetAddrs = iface.getInetAddresses();
	            while (inetAddrs.hasMoreElements()) {
	               InetAddress inetAddr = inetAddrs.nextElement();
	               if (!inetAddr.isLoopbackAddress() && !inetAddr.isLinkLocalAddress()) {
	                  byte[] bytes = inetAddr.getAddress();
	                  String strIP = String.format("%d.%d.%d.10", bytes[0]&0xff, bytes[1]&0xff, bytes[2]&0xff);
	                  ip_list.add(strIP);
	               }
	            }
	         }
	    } catch (SocketException e) {
	    	 e.printStackTrace();
	    }
		// Searches for 2000 ms, longer while replies keep arriving; the list then holds found
		// device addresses, or the seeds if none answered.
		searchDevices(ip_list, 2000);
	    String[] ips = new String[ip_list.size()];
		ip_list.toArray(ips);
	    return ips;
	}

	/*
	 * 功能:连接到指定的IP的端口
	 */
	@Override
	public int connect() {
		try {
			InetAddress addr = InetAddress.getByName(ip);
			// This Socket constructor connects before returning, so both streams can be taken
			// right away.
			socket = new Socket(addr, port);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		} catch(UnknownHostException ex){
			ex.printStackTrace();
			Log.e(tag, String.format("connect to %s:%d failed", ip, port));
			return -1;
		}
		catch (NetworkOnMainThreadException ane) {
			// Thrown when the calling thread's StrictMode policy forbids network access; it is
			// unchecked and not an IOException, so it needs its own catch.
			Log.e(tag, "Error:NewworkOnMainThreadException");
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(tag, "Create Stream failed");
			return -1;
		}
		// 0 means connected; each failure above returns -1.
		return 0;
	}

	@Override
	public void close() {
		try {
			// Streams are closed before the socket; fields still null, as before connect, are
			// skipped.
			if(outputStream != null)
				outputStream.close();
			if(inputStream != null)
				inputStream.close();
			if(socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int discardPending() {
		// Returns the number of bytes skipped, or 0 when not connected, when nothing is pending or
		// when skipping fails.
		int count = 0;
		if(inputStream == null)
			return count;
		try {
			count = inputStream.available();
			if(count > 0){
				return (int)inputStream.skip(count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int checkConnection() {
		// Needs streams from connect, then returns 0 only if the host answers a reachability probe
		// within 500 ms; the socket itself is not tested.
		if(inputStream == null || outputStream == null){
			return -1;
		}
		try {
			InetAddress addr = InetAddress.getByName(ip);
			if(addr.isReachable(500))
				return 0;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
