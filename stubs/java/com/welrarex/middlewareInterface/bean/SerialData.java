// Stands in for the AI middleware SDK's serial data holder handed to the engine's serial reader.
package com.welrarex.middlewareInterface.bean;

public class SerialData {
}
