// Stands in for the AI scale SDK's product picture match bean (no field of it is read).
package com.minevo.wmpos.bean;

public class ImageProductBean {
}
