// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.enumerate;

public enum ConnectStateEnum {
    NoConnect,
    Connected
}
