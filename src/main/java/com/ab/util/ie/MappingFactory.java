/*
 * Loads import module definitions from the classpath resource import.xml on first use and looks
 * them up by name. getImportModule first calls init, which parses the file only when the static
 * module list is empty. loadConfig turns each module element into an ImportModule. Each named
 * child element becomes a MappingTable carrying its mappings, unique keys and foreign keys. Parsed
 * modules live in one static list shared by every caller.
 */
package com.ab.util.ie;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MappingFactory {

	private static Logger logger = Logger.getLogger(MappingFactory.class) ;
	/**
	 * An empty list means nothing has loaded yet, or the file produced no modules; either way the
	 * next lookup parses the file again.
	 */
	private static List modules = new ArrayList();
	
	private static void init(){
		if(modules == null || modules.size() <= 0){
			modules = new ArrayList();
			InputStream is = MappingFactory.class.getClassLoader().getResourceAsStream("import.xml");
			loadConfig(is);
		}
	}
	
	/**
	 * Names are compared ignoring case, and the first matching module is returned; null when none
	 * matches.
	 */
	public static ImportModule getImportModule(String name){
		init();
		ImportModule module;
		for (int i = 0; i < modules.size(); i++) {
			module = (ImportModule)modules.get(i);
			if(module.getName().equalsIgnoreCase(name)) return module;
		}
		return null;
	}
	
	
	
	private static void loadConfig(InputStream is){
		logger.debug("loading config....");
		SAXBuilder sb = new SAXBuilder();
		// do not resolve external entities
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document myDocument = null;
		Attribute tname, atr;
		List childrenTable, tbchildren;
		try {
			// Parsing happens inside the try so that parse and read errors only print a stack
			// trace. Modules added before the failure stay in the list.
			myDocument = sb.build(is);
			Element rootElement = myDocument.getRootElement();
			List ds = rootElement.getChildren("module");
			for (int i = 0; i < ds.size(); i++) {
				Element e = (Element) ds.get(i);
				ImportModule module = new ImportModule();
				Attribute aname = e.getAttribute("name");
				if(aname != null)module.setName(aname.getValue());
				
				// Every child of a module element is treated as a table definition; children
				// without a name attribute are skipped.
				childrenTable = e.getChildren();
				logger.debug("Table's in XML:"+childrenTable.size());
				//for interate the table tag
				for(int j=0; j<childrenTable.size(); j++){					
					Element table = (Element) childrenTable.get(j);
					tname = table.getAttribute("name");
					
					if(tname != null){
						logger.debug("begin parsing table..");
						MappingTable mtable = new MappingTable(tname.getValue());
						mtable.setName(tname.getValue());
						
						// Defaults to the logical name. The generated SQL uses this physical name,
						// while lookups between tables use the logical name.
						tname = table.getAttribute("real-table-name");
						if(tname == null){
							mtable.setRealTableName(mtable.getName());
						}else{
							mtable.setRealTableName(tname.getValue());
						}
						
						// Only the value "true", in any letter case, marks the table as ignored;
						// any other value leaves it active.
						atr = table.getAttribute("ignore");
						if((atr != null) && ("true".equalsIgnoreCase(atr.getValue()))){
							mtable.setIgnore(true);
						}
						
						tbchildren = table.getChildren();
						logger.debug("get table children..");
						//for interate the table - children items
						for(int k=0; k<tbchildren.size(); k++){
							Element ele = (Element)tbchildren.get(k);
							// Child element names are compared ignoring case; elements other than
							// mapping, uk and fk are passed over.
							if(ele.getName().equalsIgnoreCase("mapping")){
								Mapping mp = new Mapping();
								atr = ele.getAttribute("field");
								if(atr != null){
									mp.setField(atr.getValue());
								}
								atr = ele.getAttribute("col");
								if(atr != null){
									mp.setCol(atr.getValue());
								}
								atr = ele.getAttribute("type");
								if(atr != null){
									mp.setType(atr.getValue());
								}
								// The attribute is read under exactly this spelling, so
								// configuration files must use the same spelling for a default
								// value to be picked up.
								atr = ele.getAttribute("defaule-value");
								if(atr != null){
									mp.setDefaultValue(atr.getValue());
								}
								mtable.addMapping(mp);
								
							}else if(ele.getName().equalsIgnoreCase("uk")){
								// Each child of uk adds its text as one key field name, in
								// document order. The first one is the field the processor queries
								// to detect an existing record.
								List uks = ele.getChildren();
								for(int l=0; l<uks.size(); l++){
									mtable.addUK(((Element)uks.get(l)).getValue());
								}
								
							}else if(ele.getName().equalsIgnoreCase("fk")){
								// A foreign key is kept only when field, ref-table and ref-field
								// are all present. Otherwise an error naming the table is logged
								// and the key is dropped.
								boolean isfailed = false;
								ForeignKey fk = new ForeignKey();
								atr = ele.getAttribute("field");
								if(atr != null){
									fk.setField(atr.getValue());
								}else{
									isfailed = true;
								}
								atr = ele.getAttribute("ref-table");
								if(atr != null){
									fk.setRefTable(atr.getValue());
								}else{
									isfailed = true;
								}
								atr = ele.getAttribute("ref-field");
								if(atr != null){
									fk.setRefField(atr.getValue());
								}else{
									isfailed = true;
								}
								if(!isfailed){
									mtable.addFK(fk);
								}else{
									logger.error("The configuration is incorrect in fk("+mtable.getName()+").");
								}
							}
							
						}						
						module.addMappingTable(mtable);
					}
				}
				modules.add(module);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		logger.debug("loading config finished.");
	}
}
