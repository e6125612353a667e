package osrs;

/**
 * The authenticator code typed on the login screen.
 */
public class AuthenticatorInput {
   static String code = "";
}
