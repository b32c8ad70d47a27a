/*
 * Reads console input for interactive prompts: one form returns a typed line, and the two choice
 * forms print the options numbered from 1 and return the one whose number is entered.
 */
package com.dorvilin.meter.utils;

import java.util.List;
import java.util.Scanner;

public class ScannerUtils {

    private ScannerUtils(){}

    public  static String scanner(String hint){
        Scanner scan = new Scanner(System.in);
        System.out.print(hint+": ");
        return scan.nextLine();
    }

    /**
     * Any failure, such as non-numeric input or a number outside 1..size, is swallowed and gives
     * null; entering 2 for a three-item list returns list.get(1).
     */
    public static <T> T scanner(String hint,List<T> list){
        Scanner scan = new Scanner(System.in);
        try {
            System.out.println("下拉列表["+list.size()+"]如下: ");
            for (int i = 0; i < list.size(); i++) {
                System.out.println((i+1)+".: "+list.get(i).toString());
            }
            System.out.print(hint+": ");
            return list.get(scan.nextInt()-1);
        }catch(Exception e){
            return null;
        }

    }


    /**
     * Works like the list form over the varargs array; a null element makes toString throw, which
     * also ends in null.
     */
    public static <T> T scanner(String hint,T ...args){
        Scanner scan = new Scanner(System.in);
        try {
            System.out.println("下拉列表["+args.length+"]如下: ");
            for (int i = 0; i < args.length; i++) {
                System.out.println((i+1)+".: "+args[i].toString());
            }
            System.out.print(hint+": ");
            return args[scan.nextInt()-1];
        }catch (Exception e){
            return null;
        }

    }

}
