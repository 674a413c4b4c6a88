package app.registry;

import java.util.ArrayList;

/**
 * One static list shared by every caller; the code here only adds entries and never removes any.
 */
public final class ValueStack {
	private static ArrayList stack = new ArrayList();	

	// Returns the most recently pushed entry, or null when the stack is empty.
	public static StackEntry peek(){
		if (stack.size() != 0){
			StackEntry entry = (StackEntry)stack.get(stack.size() - 1);
			return entry;
		}
		else {
			return null;
		}
	}

	public static void push(String name, Object value){
		stack.add(new StackEntry(name, value));
	}
}
