/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package st.eterniumstudios.eterniumcore.commands.essential.home;

public class HomeCommands {
}
