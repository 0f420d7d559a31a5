/*
 * Supplies the string functions that FreeMarker expressions can call, each as a method model whose
 * exec checks the argument count and then applies one java.lang.String operation. Every argument
 * first passes through getStringValue, which rejects null and turns the model into text with
 * toString. Every failure, from a wrong argument count to a bad index, is raised as
 * TemplateModelException, so the caller can handle all of them in one place.
 */
package com.zoho.accounts.saml;

import com.adventnet.iam.IAMUtil;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.StringJoiner;

public class FreeMarkerStringExp
{
    
    /**
     * A missing or undefined argument fails here with one message instead of a
     * NullPointerException, and any other value relies on its toString for its text.
     */
    public static String getStringValue(Object val) throws TemplateModelException
    {
        if(val == null)
        {
            throw new TemplateModelException("The expression has evaluated to null or refers to something that doesn't exist.");
        }
        return val.toString();
    }
    
    public static class StringAppend implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() != 2)
            {
                throw new TemplateModelException("append expected 2 but found "+args.size()+" arguments");
            }
            return getStringValue(args.get(0)) + getStringValue(args.get(1));
        }
    }
    
    public static class StringJoin implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() < 2)
            {
                throw new TemplateModelException("join expected (2 or more arguments) but found "+args.size()+" arguments");
            }
            // The first argument is the separator, and remove(0) takes it out of the list so the
            // loop joins only the rest; for example join("-", "a", "b") gives "a-b". With exactly
            // two arguments the single value is returned with no separator.
            StringJoiner joiner = new StringJoiner(getStringValue(args.remove(0)));
            for(Object val : args)
            {
                joiner.add(getStringValue(val));
            }
            return joiner.toString();
        }
    }
    
    public static class SubString implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() != 3)
            {
                throw new TemplateModelException("substring expected 3 but found "+args.size()+" arguments");
            }
            try
            {
                // Begin and end arrive as template values and are turned into ints by
                // IAMUtil.getInt from their string form, so substring("abcdef", 1, 3) gives "bc".
                return getStringValue(args.get(0)).substring(IAMUtil.getInt(getStringValue(args.get(1))), IAMUtil.getInt(getStringValue(args.get(2))));
            }
            catch(StringIndexOutOfBoundsException ex)
            {
                throw new TemplateModelException(ex.getLocalizedMessage());
            }
            
        }
    }    
    
    public static class StringUpperCase implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() != 1)
            {
                throw new TemplateModelException("uppercase expected 1 but found "+args.size()+" arguments");
            }
            // No locale is passed, so the result depends on the JVM default locale.
            return getStringValue(args.get(0)).toUpperCase();
        }
    }
    
    public static class StringLowerCase implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() != 1)
            {
                throw new TemplateModelException("lowercase expected 1 but found "+args.size()+" arguments");
            }
            return getStringValue(args.get(0)).toLowerCase();
        }
    }    
    
    public static class StringReplace implements TemplateMethodModelEx
    {
        @Override
        public Object exec(List args) throws TemplateModelException
        {
            if(args.size() != 3)
            {
                throw new TemplateModelException("replace expected 3 but found "+args.size()+" arguments");
            }
            // replaceAll reads the second argument as a regex and the third as a replacement
            // pattern, so replace("a.b", ".", "-") gives "---".
            return getStringValue(args.get(0)).replaceAll(getStringValue(args.get(1)), getStringValue(args.get(2)));
        }
    }    
}
