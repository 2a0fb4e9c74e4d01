/*
 * Does the caller's part for the public calls that no servlet makes, against the deployed app:
 *   java -cp "target/console/WEB-INF/classes:target/console/WEB-INF/lib/*" examples/PublicCalls.java target/console
 */
import com.fendavik.console.effects.GlobalShowReportSettingGroupDataGenerator;
import com.ixrotor.console.licConfig.LicApplicationUtil;
import com.ixrotor.console.licConfig.LicInfo;
import com.ixrotor.console.logConfig.ReportPropConfig;
import com.ixrotor.schedule.utils.PathUtils;
import com.runqian.mis2.util.DBAccess;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublicCalls {
	public static void main(String[] args) throws Exception {
		PathUtils.setAppPhyPath(args[0]);

		// the show-report settings page: each setting's value filled in from the kept settings
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("effectDetail", new JSONObject("{groups:[{details:["
				+ "{cells:[[{},{name:'allowedFormatAdjust',value:''}]]},"
				+ "{cells:[[{},{name:'toolbarBtns',value:'needPrint,needDirectPrint,needSaveAsExcel,needSaveAsWord,"
				+ "needSaveAsPdf,needSaveAsText,needSaveAsCsv,needSaveRemote'}]]}]}]}"));
		System.out.println("show-report groups: " + new GlobalShowReportSettingGroupDataGenerator().generate(params));

		// the print properties: read, changed and saved
		ReportPropConfig prop = new ReportPropConfig();
		System.out.println("print properties: " + prop.getAttributeConfigs() + ", paper " + prop.getPropValue("paperStyle"));
		prop.setPropValue("paperStyle", "A3");
		prop.save();
		System.out.println("paper after save: " + new ReportPropConfig().getPropValue("paperStyle"));

		// a licence application kept as one row of t_lic
		LicInfo lic = new LicInfo();
		lic.setLicInfoId(1);
		lic.setCustomerName("ACME");
		lic.setMacCode("00-11-22-33-44-55");
		lic.setProductName("报表服务器");
		LicApplicationUtil.saveLicApplicationInfo(lic);
		DBAccess db = new DBAccess();
		ResultSet rs = db.executeQuery("select count(*) from t_lic");
		rs.next();
		System.out.println("rows in t_lic: " + rs.getInt(1));
		db.close();
	}
}
