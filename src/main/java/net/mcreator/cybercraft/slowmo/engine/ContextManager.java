/*
 * Keeps a stack of context frames for each thread, so code can mark which entity and which kind of
 * processing is underway; callers must pair each push with a pop. On an empty stack, pop does
 * nothing, current returns NONE, currentEntity returns null and is returns false. The is check
 * looks only at the top frame and matches the entity by identity.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.entity.Entity;

public class ContextManager {

    private static final ThreadLocal<Deque<ContextFrame>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    public static void push(ContextType type, Entity entity){
        STACK.get().push(new ContextFrame(type, entity));
    }

    public static void pop(){
        Deque<ContextFrame> s = STACK.get();
        if(!s.isEmpty()) s.pop();
    }

    public static ContextType current(){
        Deque<ContextFrame> s = STACK.get();
        if(s.isEmpty()) return ContextType.NONE;
        return s.peek().type();
    }

    public static Entity currentEntity(){
        Deque<ContextFrame> s = STACK.get();
        if(s.isEmpty()) return null;
        return s.peek().entity();
    }

    public static boolean is(ContextType type, Entity entity){
        Deque<ContextFrame> s = STACK.get();
        if(s.isEmpty()) return false;

        ContextFrame f = s.peek();
        return f.type() == type && f.entity() == entity;
    }
}
