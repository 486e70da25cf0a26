// Stand-in: an empty placeholder for the java.rmi.activation type that JDK 17 removed and that
// Jini 2.2 links against. Compiled with --patch-module java.rmi; it carries no behaviour.
package java.rmi.activation;

public class ActivationID implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
