// Stands in for the AI scale SDK's model code entry of a sync message (no field of it is read).
package com.minevo.wmpos.socket.data;

public class ModelCode {
}
