package osrs;

/**
 * Which login field has focus: 0 the username.
 */
public class LoginFields {
   static int focusedField;
}
