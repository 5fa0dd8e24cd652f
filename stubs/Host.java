// Stand-in for the native host program: it registers the macros of the paths JSON given as
// the first argument, as the host's library "Jar" does, and prints the reply.
public class Host
{
    public static void main(String[] args)
    {
        System.out.println(com.kq.co.MacroManager.register(args[0]));
    }
}
